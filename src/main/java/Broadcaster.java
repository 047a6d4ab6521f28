// Tells the server's console of an event, such as a mail that could not be sent (MailSendThread).
class Broadcaster {
    void broadcast(String message) {
        Server.console.println(message);
    }
}
