// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): the mark drawn under the titles; given the title views and the scroll position.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

public interface IPagerIndicator {

    void onPageScrolled(List<View> titles, int position, float positionOffset);
}
