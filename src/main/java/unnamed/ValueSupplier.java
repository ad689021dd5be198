/*
 * Supplies a value chosen by the kind fixed at construction, casting source to the type that kind
 * expects. Kind 0 copies the L2L controller's face result into a left, top, right, bottom float
 * array. Kind 1 asks a connected amplifier client for visualization data through a request built
 * by AudioCommand. Any other kind returns the controller's state.
 */
package unnamed;

import com.google.android.accessibility.soundamplifier.ui.l2l.L2LController;

import java.util.function.Supplier;

public final class ValueSupplier implements Supplier
{
    public final Object source;
    private final int kind;

    @Override
    public final Object get()
    {
        Object supplied;
        switch (kind)
        {
            case 0:
                final FaceResult fr = ((L2LController)source).faceResult;
                // With no face result the supplier returns null rather than an array, so callers
                // must handle null.
                if (fr == null)
                {
                    supplied = null;
                }
                else
                {
                    supplied = new float[] { fr.left, fr.top, fr.right, fr.bottom };
                }
                break;

            case 1:
                final AmplifierServiceClient client = (AmplifierServiceClient)source;
                // A disconnected client yields null and a warning, and no request is sent.
                if (client.connected)
                {
                    final StateCallback stateCallback = client.connection.stateCallback;

                    // Get visualization data
                    final MessageBuilder builder = AudioCommand.createRequest(7);
                    // The payload is cast to a spectrum frame, so a payload of any other type
                    // throws ClassCastException here.
                    supplied = (SpectrumFrame)AudioCommand.getOrThrow(((StateCallbackImpl)stateCallback).call(builder).payload);
                }
                else
                {
                    supplied = null;
                    LogUtils.logWarning(AmplifierServiceClient.TAG, "Visualization data is null.");
                }
                break;

            default:
                supplied = ((L2LController)source).state;
        }

        return supplied;
    }

    public ValueSupplier(Object source, int kind)
    {
        this.kind = kind;
        this.source = source;
    }
}
