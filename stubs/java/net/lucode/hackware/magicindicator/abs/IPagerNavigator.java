// Stand-in for MagicIndicator (a tab strip library not on Maven Central): what a MagicIndicator shows.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {
    void onPageSelected(int position);
}
