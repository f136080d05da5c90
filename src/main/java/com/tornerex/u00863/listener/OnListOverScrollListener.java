package com.tornerex.u00863.listener;

/**
 * 수평스크롤 리스트뷰에서 좌, 우 스크롤시 호출된다.
 */
public interface OnListOverScrollListener {

    /**
     * 좌, 우 스크롤시 호출
     * @param scrollX - 수평의 다른 호출 당 수평 스크롤 범위
     * @param scrollY - 수직의 다른 호출 당 수직 스크롤 범위
     * @param clampedX - 리스트뷰가 수평으로 stretch 했는지에 대한 여부
     * @param clampedY - 리스트뷰가 수직으로 stretch 했는지에 대한 여부
     */
    void OnOverScrollEvent(int scrollX, int scrollY, boolean clampedX, boolean clampedY);
}
