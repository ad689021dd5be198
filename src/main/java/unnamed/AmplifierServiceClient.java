/*
 * Client side of a local binding to SoundAmplifierService. The constructor starts the bind; once
 * onServiceConnected stores the service, the public methods drive its audio engine directly.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.google.android.accessibility.soundamplifier.service.SoundAmplifierService;

/**
 * 便捷包装器，封装与 {@link SoundAmplifierService} 的连接和消息传递。
 * onServiceConnected 会设置 {@code service} 属性并更改 {@code bound} 标志。
 */
public class AmplifierServiceClient implements ServiceConnection {
    public static final String TAG = AmplifierServiceClient.class.getSimpleName();

    private final Intent serviceIntent;
    /**
     * Each public send method returns with no effect while this is false, so calls made before
     * connection or after disconnect are dropped.
     */
    public boolean bound = false;
    public SoundAmplifierService service;

    protected AmplifierServiceClient(Context context) {
        serviceIntent = new Intent(context, SoundAmplifierService.class);
        // BIND_AUTO_CREATE creates the service if it is not already running.
        context.bindService(serviceIntent, /* ServiceConnection */ this, Context.BIND_AUTO_CREATE);
    }

    /** 将声音放大器模式设置为 {@link SoundAmplifierService}。 */
    public final void setAmplifierMode(AmplifierMode activeMode) {
        if (!bound) {
            return;
        }

        SoundAmplifierService service = this.service;
        // Asking for the current mode returns early, so repeated calls do not restart the engine.
        if (activeMode == service.currentMode) {
            return;
        }
        // 按新模式的序号停止或以不同参数重新启动音频引擎
        switch (activeMode.ordinal()) {
            case 0:
                service.audioEngine.onFinished();
                break;
            case 1:
                AmplifierMode mode = service.currentMode;
                AmplifierMode mediaMode = AmplifierMode.ON_DEVICE_MEDIA;
                if (mode == mediaMode) {
                    service.audioEngine.onFinished();
                }

                service.audioEngine.onError(2);
                break;
            case 2:
                service.audioEngine.onFinished();
                service.audioEngine.onError(1);
                break;
            default:
                break;
        }

        service.currentMode = activeMode;
    }

    /** 发送新的音频设置（频率敏感放大）以进行处理。 */
    public final void sendAudiogramSettings(boolean isEnabled, AudiogramSettings settings) {
        if (!bound) {
            return;
        }

        StateCallback callback = service.audioEngine;
        // Command type 4 carries the enabled flag, with the audiogram as its strategy.
        AudioCommandBuilder builder = AudioCommand.create(4);
        builder.enabled = isEnabled;
        builder.strategy = settings;
        ((AudioEngine) callback).sendCommand(builder);
    }

    /** 发送用于发声的音量。 */
    public final void sendVolume(int level) {
        if (!bound) {
            return;
        }

        StateCallback callback = service.audioEngine;
        // Command type 9 carries only the level, passed through unchanged.
        AudioCommandBuilder builder = AudioCommand.create(9);
        builder.level = level;
        ((AudioEngine) callback).sendCommand(builder);
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder binder) {
        LogUtils.logWarning(TAG, "onServiceConnected: " + className + " for service: " + binder);
        // 我们已绑定到服务，现在可以将其转换为 LocalBinder 并获取 SoundAmplifierService 实例
        LocalBinder localBinder = (LocalBinder) binder;
        service = localBinder.service;
        bound = true;
    }

    @Override
    public final void onServiceDisconnected(ComponentName className) {
        // Only the flag is cleared; the old service reference stays, but the bound checks stop its
        // use.
        bound = false;
    }
}
