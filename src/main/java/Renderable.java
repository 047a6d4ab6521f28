/**
 * Contract for items that attach to a BoxWriter and expose a title and labels.
 */
public interface Renderable {
    int getIndex();
    void setIndex(int index);
    int getCount();
    
    void reset();
    void render();
    void attach(BoxWriter box);
    
    String getTitle();
    String[] getLabels();
    
    void close();
}
