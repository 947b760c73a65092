// Stand-in for the Coollection library, which no registry serves (see README).
package org.simple.coollection;

import org.simple.coollection.query.order.Order;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

/**
 * Queries over a collection: from(items).orderBy("field").all() gives a new list of the items
 * sorted by the value of the named field, ascending unless Order.DESC; equal values keep their
 * order.
 */
public class Coollection<T> {
    private final List<T> items;

    private Coollection(Collection<T> items) {
        this.items = new ArrayList<>(items);
    }

    public static <T> Coollection<T> from(Collection<T> items) {
        return new Coollection<>(items);
    }

    public Coollection<T> orderBy(String field) {
        return orderBy(field, Order.ASC);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public Coollection<T> orderBy(String field, Order order) {
        Comparator<T> comparator = Comparator.comparing(item -> (Comparable) valueOf(item, field));
        items.sort(order == Order.DESC ? comparator.reversed() : comparator);
        return this;
    }

    public List<T> all() {
        return new ArrayList<>(items);
    }

    private static Object valueOf(Object item, String name) {
        try {
            Field field = item.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(item);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No readable field " + name + " in " + item.getClass(), e);
        }
    }
}
