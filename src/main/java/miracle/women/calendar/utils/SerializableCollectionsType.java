package miracle.women.calendar.utils;

import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.field.types.SerializableType;

import java.lang.reflect.Field;
import java.util.List;

/**
 * ORMLite persister for the List<Integer> columns of NoteModel. The list is stored serialized,
 * so it must be a Serializable implementation such as ArrayList.
 */
public class SerializableCollectionsType extends SerializableType {

    private static final SerializableCollectionsType singleton = new SerializableCollectionsType();

    private SerializableCollectionsType() {
        super(SqlType.SERIALIZABLE, new Class<?>[]{List.class});
    }

    public static SerializableCollectionsType getSingleton() {
        return singleton;
    }

    @Override
    public boolean isValidForField(Field field) {
        // List is not Serializable itself, so the default check would refuse the field.
        return List.class.isAssignableFrom(field.getType());
    }
}
