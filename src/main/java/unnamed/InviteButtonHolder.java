package unnamed;

import android.widget.Button;

/**
 * Holder for a single invite button view, with no behaviour.
 */
public class InviteButtonHolder {
    public Button button;
}
