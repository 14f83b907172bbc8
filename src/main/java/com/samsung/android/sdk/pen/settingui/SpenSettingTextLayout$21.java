/*
 * Forwards scroll changes of the panel's scroll view to the layout's scroll method. First it
 * dismisses each open font dropdown when that dropdown class's static auto-scroll flag and the
 * layout's mDismissPopupWhenScroll are both set.
 */
package com.samsung.android.sdk.pen.settingui;

class SpenSettingTextLayout$21 implements SpenScrollView.scrollChangedListener {
   final SpenSettingTextLayout layout;

   SpenSettingTextLayout$21(SpenSettingTextLayout layout) {
      this.layout = layout;
   }

   public void scrollChanged(int scrollPosition) {
      if(this.layout.mFontNameDropdown != null && SPenFontNameDropdown.isAutoScroll && this.layout.mDismissPopupWhenScroll) {
         this.layout.mFontNameDropdown.dismiss();
      }

      if(this.layout.mFontSizeDropdown != null && SPenFontSizeDropdown.isAutoScroll && this.layout.mDismissPopupWhenScroll) {
         this.layout.mFontSizeDropdown.dismiss();
      }

      // Runs on every scroll change, whether or not a dropdown was dismissed.
      this.layout.scroll(scrollPosition);
   }
}
