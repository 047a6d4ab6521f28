// The console's commands: ClientHandler calls a public void name(Vector) method named by the first word of a
// line, with the other words; a command writes its answer to the session's BoxWriter.
class CommandHandler2 {
    private BoxWriter session;

    public CommandHandler2(BoxWriter session) {
        this.session = session;
    }
}
