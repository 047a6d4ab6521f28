import java.util.LinkedList;

// The rows of a report's statistics and their totals: row 0 of each holds the column names.
interface Context {
    LinkedList getRows();

    LinkedList getTotals();
}
