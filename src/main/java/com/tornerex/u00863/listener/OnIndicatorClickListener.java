package com.tornerex.u00863.listener;

/**
 * 인디게이터를 클릭시 호출
 */
public interface OnIndicatorClickListener {
    /**
     * 인디게이터를 클릭될 때 호출되는 콜백
     * @param position - 이미지의 선택된 위치
     */
    void OnIndicatorClick(int position);
}
