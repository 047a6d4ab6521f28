import java.util.Vector;

// Visits the entries that Database.validateEntry checks, and a report's writers, whose title, options and total it gives.
interface Visitor {
    void visit(Document2 document);

    Object getTotal();

    String getTitle();

    String getDescription();

    // Rows of cells: cell 1 a name, cell 2 its text.
    Vector getOptions();

    Vector getExtraOptions();

    String getColumnName();

    // The text with each occurrence of one part replaced by another.
    static String replace(String text, String part, String replacement) {
        return text.replace(part, replacement);
    }
}
