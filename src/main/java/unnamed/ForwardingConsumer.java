package unnamed;

import java.util.function.Consumer;

import java.util.Map;
import java.util.function.Consumer;

public final class ForwardingConsumer implements Consumer {
    private final int mode;
    public final Object target;

    public ForwardingConsumer(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final Consumer andThen(Consumer after) {
        return Consumer.super.andThen(after);
    }

    @Override
    public final void accept(Object obj) {
        switch (this.mode) {
            case 0:
                Object session = ((FrameListener) this.target).session;
                VideoFrame frame = (VideoFrame) obj;
                AudioSession audioSession = (AudioSession) session;
                if (audioSession.started) {
                    EventPublisher eventPublisher = audioSession.pipeline.publisher;
                    CommandBuilder newCommand = Command.newCommand(13);
                    newCommand.settings = frame;
                    ((EventLog) eventPublisher).post(newCommand);
                }
                break;
            default:
                Map.Entry entry = (Map.Entry) obj;
                String tag = AudioClipRecorder.TAG;
                String dataName = (String) entry.getKey();
                byte[] bytes = ((String) entry.getValue()).getBytes();
                ((ZipArchiveBuilder) this.target).addEntry(dataName, bytes);
                break;
        }
    }
}
