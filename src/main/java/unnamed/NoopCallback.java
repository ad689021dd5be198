/*
 * Callback whose invoke does nothing.
 */
package unnamed;

final class NoopCallback implements Callback{
    public NoopCallback(){}

    @Override
    public final void invoke(){
}}
