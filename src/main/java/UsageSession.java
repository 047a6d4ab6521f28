// The session that an address's usage belongs to, and how many slots share it (Server.usageSessions).
class UsageSession {
    public long sessionId;
    public int slots;
}
