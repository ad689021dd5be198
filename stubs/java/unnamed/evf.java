package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Objects;

/**
 * Stand-in for the protobuf-lite message base (GeneratedMessageLite) under the name the code uses.
 * The messages carry no schema, so this runtime works on their Java fields: a builder copies on
 * write and merges field by field, and a message is written with Java serialization.
 */
public abstract class evf implements ewk, Serializable {
    private boolean mutable = true;

    /** The generated-message operations: 1 is-initialized, 4 new instance, 5 new builder, 6 default. */
    public abstract Object a(int method, Object arg);

    /** Registers a message class's default instance, which is immutable. */
    public static void C(Class<?> messageClass, evf defaultInstance) {
        defaultInstance.makeImmutable();
    }

    /** A new builder of this message's type. */
    public final eva n() {
        return (eva) a(5, null);
    }

    /** Whether this instance may still be written (a builder's own copy). */
    public final boolean F() {
        return mutable;
    }

    final evf newMutableInstance() {
        return (evf) a(4, null);
    }

    final evf defaultInstance() {
        return (evf) a(6, null);
    }

    /** Freezes this message and the lists it holds. */
    final void makeImmutable() {
        mutable = false;
        for (Field field : fields(getClass())) {
            Object value = get(field, this);
            if (value instanceof euy) {
                ((euy) value).makeImmutable();
            } else if (value instanceof ews) {
                ((ews) value).makeImmutable();
            } else if (value instanceof evg) {
                ((evg) value).makeImmutable();
            }
        }
    }

    /** Copies into {@code target} every field of {@code source} that is set; lists are appended. */
    static void mergeFields(evf target, evf source) {
        evf defaults = source.defaultInstance();
        for (Field field : fields(source.getClass())) {
            Object value = get(field, source);
            if (value instanceof euy) {
                if (!((euy) value).isEmpty()) {
                    euy list = (euy) get(field, target);
                    list = list.c() ? list : list.mutableCopy();
                    list.addAll((euy) value);
                    set(field, target, list);
                }
            } else if (value instanceof ews) {
                if (!((ews) value).isEmpty()) {
                    ews list = (ews) get(field, target);
                    list = list.c() ? list : list.mutableCopy();
                    list.addAll((ews) value);
                    set(field, target, list);
                }
            } else if (value instanceof evg) {
                if (!((evg) value).isEmpty()) {
                    evg list = (evg) get(field, target);
                    list = list.c() ? list : list.mutableCopy();
                    list.addAll((evg) value);
                    set(field, target, list);
                }
            } else if (value instanceof evf && get(field, target) != null) {
                evf current = (evf) get(field, target);
                eva builder = current.n();
                builder.p(current);
                builder.p((evf) value);
                set(field, target, builder.k());
            } else if (!Objects.equals(value, get(field, defaults))) {
                set(field, target, value);
            }
        }
    }

    /** Reads a message written by {@link #serialize}; it must be of the default instance's type. */
    public static evf r(evf defaultInstance, byte[] data, int offset, int length, euu registry)
            throws evt {
        try (ObjectInputStream in =
                new ObjectInputStream(new ByteArrayInputStream(data, offset, length))) {
            Object message = in.readObject();
            if (message == null || message.getClass() != defaultInstance.getClass()) {
                throw new evt("Not a " + defaultInstance.getClass().getSimpleName());
            }
            ((evf) message).makeImmutable();
            return (evf) message;
        } catch (IOException | ClassNotFoundException e) {
            throw new evt(e.toString());
        }
    }

    /** Rejects a message that reports itself uninitialized. */
    public static void G(evf message) throws evt {
        if (((Byte) message.a(1, null)).byteValue() != 1) {
            throw new evt("Message was missing required fields.");
        }
    }

    /** A modifiable copy of a float list. */
    public static evl s(evl list) {
        return ((euy) list).mutableCopy();
    }

    public final byte[] serialize() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(this);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    private static Iterable<Field> fields(Class<?> messageClass) {
        java.util.List<Field> result = new java.util.ArrayList<>();
        for (Class<?> c = messageClass; c != evf.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    result.add(field);
                }
            }
        }
        return result;
    }

    private static Object get(Field field, Object message) {
        try {
            return field.get(message);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object message, Object value) {
        try {
            field.set(message, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
