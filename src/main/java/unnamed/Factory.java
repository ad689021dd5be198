package unnamed;

/**
 * A provider of instances.
 */
public interface Factory extends egg {}
