import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;

// Keeps the bytes that a RecordingInputStream reads; encode gives their digest as hex text (FileUtils.fileDigest).
class ByteRecorder extends ByteArrayOutputStream {
    void record(int b) {
        write(b);
    }

    void record(byte[] data, int offset, int length) {
        write(data, offset, length);
    }

    byte[] getBytes() {
        return toByteArray();
    }

    static String encode(byte[] bytes) throws Exception {
        StringBuilder text = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            text.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
        }
        return text.toString();
    }
}
