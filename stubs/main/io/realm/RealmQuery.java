// Stands in for Realm's Java API (io.realm), in-memory: the real library needs its Android
// native core.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

/**
 * A query over the rows of one model class, by field name. Conditions are ANDed; or() starts a
 * new group of them, ORed with the groups before (so AND binds tighter). sort and distinct apply
 * in the order they were called.
 */
public class RealmQuery<E> {
    private final Realm realm;
    private final Class<E> clazz;
    /** The groups closed by or(), ORed; null before the first or(). */
    private Predicate<Object> closedGroups;
    private Predicate<Object> group = row -> true;
    private UnaryOperator<List<E>> order = rows -> rows;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        final Field field = RealmStore.field(clazz, fieldName);
        return and(row -> Objects.equals(RealmStore.read(field, row), value));
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        final Field field = RealmStore.field(clazz, fieldName);
        return and(row -> !Objects.equals(RealmStore.read(field, row), value));
    }

    /** Case-sensitive substring match. */
    public RealmQuery<E> contains(String fieldName, String value) {
        final Field field = RealmStore.field(clazz, fieldName);
        return and(row -> {
            Object fieldValue = RealmStore.read(field, row);
            return fieldValue instanceof String && ((String) fieldValue).contains(value);
        });
    }

    public RealmQuery<E> or() {
        closedGroups = closedGroups == null ? group : closedGroups.or(group);
        group = row -> true;
        return this;
    }

    public RealmQuery<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    /** Stable sort on the field; nulls come first in ascending order. */
    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        final Field field = RealmStore.field(clazz, fieldName);
        final int sign = sortOrder == Sort.ASCENDING ? 1 : -1;
        order = then(order, rows -> {
            rows.sort((a, b) ->
                    sign * compare(RealmStore.read(field, a), RealmStore.read(field, b)));
            return rows;
        });
        return this;
    }

    /** Keeps the first row of each distinct combination of the fields' values. */
    public RealmQuery<E> distinct(String firstFieldName, String... remainingFieldNames) {
        final List<Field> fields = new ArrayList<>();
        fields.add(RealmStore.field(clazz, firstFieldName));
        for (String name : remainingFieldNames) {
            fields.add(RealmStore.field(clazz, name));
        }
        order = then(order, rows -> {
            Set<List<Object>> seen = new HashSet<>();
            List<E> kept = new ArrayList<>();
            for (E row : rows) {
                List<Object> values = new ArrayList<>();
                for (Field field : fields) {
                    values.add(RealmStore.read(field, row));
                }
                if (seen.add(values)) {
                    kept.add(row);
                }
            }
            return kept;
        });
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, evaluator(), false);
    }

    /** Results that start empty, load on this thread's Looper, then call their listeners. */
    public RealmResults<E> findAllAsync() {
        return new RealmResults<>(realm, evaluator(), true);
    }

    /** The first matching row, or null. */
    public E findFirst() {
        List<E> rows = evaluator().get();
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Runs the query as it stands now, each time it is asked, on the calling thread's view. */
    private Supplier<List<E>> evaluator() {
        final Predicate<Object> where = closedGroups == null ? group : closedGroups.or(group);
        final UnaryOperator<List<E>> ordering = order;
        return () -> {
            List<E> rows = new ArrayList<>();
            for (Object row : realm.store.rows(clazz)) {
                if (where.test(row)) {
                    rows.add(clazz.cast(row));
                }
            }
            return ordering.apply(rows);
        };
    }

    private RealmQuery<E> and(Predicate<Object> condition) {
        group = group.and(condition);
        return this;
    }

    private static <T> UnaryOperator<T> then(UnaryOperator<T> first, UnaryOperator<T> next) {
        return value -> next.apply(first.apply(value));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == b ? 0 : (a == null ? -1 : 1);
        }
        return ((Comparable) a).compareTo(b);
    }
}
