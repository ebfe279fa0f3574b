import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Plain text document that takes no text past max characters; the part of an insertion that
 * does not fit is dropped.
 */
public class LimitSize extends PlainDocument {

    private int max;

    public LimitSize(int max) {
        this.max = max;
    }

    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
        if (str == null)
            return;
        int room = max - getLength();
        if (room <= 0)
            return;
        if (str.length() > room)
            str = str.substring(0, room);
        super.insertString(offs, str, a);
    }
}
