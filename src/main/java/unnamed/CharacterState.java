/*
 * Four amplifier states, each with the int number that a() reports and forNumber maps back to its
 * constant.
 */
package unnamed;

/** What the amplifier is doing: off, amplifying a microphone, amplifying device media, or conversation mode. */
public enum CharacterState implements evj {
    DEFAULT_OFF(0),
    ON_MICROPHONE(1),
    ON_DEVICE_MEDIA(2),
    LOOKING_TO_LISTEN(3);

    public final int number;

    private CharacterState(int value) {
        this.number = value;
    }

    public static CharacterState forNumber(int value) {
        // The reverse of number: 0 to 3 give their constant, while any other value, such as 4 or
        // -1, gives null rather than throwing, so a caller must check the result.
        switch (value) {
            case 0:
                return DEFAULT_OFF;
            case 1:
                return ON_MICROPHONE;
            case 2:
                return ON_DEVICE_MEDIA;
            case 3:
                return LOOKING_TO_LISTEN;
            default:
                return null;
        }
    }

    @Override
    public final int a() {
        return this.number;
    }
}
