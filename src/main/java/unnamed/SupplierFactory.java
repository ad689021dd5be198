package unnamed;

import java.util.function.Supplier;

/**
 * A supplier chosen by type; type 1 asks the amplifier service for the active engine's
 * visualisation data (command 7) and waits for it.
 */
public final class SupplierFactory implements Supplier {
    private final Object owner;
    private final int type;

    public SupplierFactory(Object owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public final Object get() {
        switch (type) {
            case 1:
                AmplifierController2 controller = (AmplifierController2) owner;
                // While disconnected there is no engine to ask.
                if (!controller.connected) {
                    return ProtoStreamConfig.DEFAULT_INSTANCE;
                }
                Command command = ((SoundAmpManager) controller.service.amplifier).sendCommand(7);
                return Command.awaitResult(command.playingResult);
        }
        return null;
    }
}
