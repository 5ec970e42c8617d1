package app.ui.support;

/** 목록 항목 클릭 리스너 */
public interface ItemClickListener {
    void onItemClick(int position);
}
