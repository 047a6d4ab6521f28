import java.awt.Point;
import java.util.Set;

// The keyed store that the caches, tables and the Database plug-in's get*() share.
interface CacheStore {
    Object get(Object key);

    void put(Object key, Object value);

    boolean containsKey(Object key);

    Set keySet();

    void clear();

    int getIndex(Object key) throws Exception;

    Point resolvePoint(Object key, Point point) throws Exception;

    void writeTo(BoxWriter writer);
}
