class Stamp
{
    public int count;
    public long timestamp;

    public Stamp()
    {
        count = 0;
        timestamp = 0L;
    }
}
