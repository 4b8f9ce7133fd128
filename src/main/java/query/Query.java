package query;

import metadata.o0_2;

import l8.d_2;
import l8.f_2;

public interface Query<T extends Query<T>> {

    /**
     * @param clazz Class of the objects
     * @param predicate Handler for objects of the given class
     * @param <U> The type of the objects
     * @return The query itself
     */
    @o0_2
    <U> T where(@o0_2 Class<U> clazz, @o0_2 d_2<? super U> predicate);

    /**
     * @param clazz Class of the objects
     * @param comparator Handler for objects of the given class
     * @param <U> The type of the objects
     * @return The query itself
     */
    @o0_2
    <U> T sortBy(@o0_2 Class<U> clazz, @o0_2 f_2<? super U> comparator);
}
