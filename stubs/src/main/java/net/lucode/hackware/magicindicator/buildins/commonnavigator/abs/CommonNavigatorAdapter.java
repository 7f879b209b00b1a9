// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): supplies the navigator's page count, title views and indicator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    /** May answer null for no indicator. */
    public abstract IPagerIndicator getIndicator(Context context);
}
