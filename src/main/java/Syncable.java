/**
 * Contract for one synchronization run; S3Sync implements it by returning downloadAll's count of
 * downloaded objects.
 */
public interface Syncable {
    int sync();
}
