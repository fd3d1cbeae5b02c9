// Stand-in for MagicIndicator (a tab strip library not on Maven Central): the mark under the selected tab.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerIndicator {
    void onPageSelected(int position, int count);
}
