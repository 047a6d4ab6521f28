// An update waiting for a cached page record (Server.updates): the id and version it takes, its type, mask and label.
class Record {
    public long lastId;
    public int version;
    public int typeCode;
    public long mask;
    public String label;
}
