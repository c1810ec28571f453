// Stand-in for an unidentified popup library (obfuscated in the code, not served): a popup showing a caller-given view.
package easypopup;

import android.content.Context;

public class CustomPopup extends BasePopup {
    public CustomPopup(Context context, int animationStyle) {
        super(context, animationStyle);
    }
}
