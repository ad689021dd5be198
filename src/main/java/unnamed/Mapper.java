/*
 * Function from one object to another; Optional2.transform applies it to a present value.
 */
package unnamed;

public interface Mapper {
    Object apply(Object input);
}
