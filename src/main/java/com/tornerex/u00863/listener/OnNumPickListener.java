package com.tornerex.u00863.listener;

/**
 * 숫자 선택 클릭 리스너
 */
public interface OnNumPickListener {

    /**
     * 숫자를 선택했을 경우
     * @param num - 선택한 숫자
     */
    void onNumPickListener(int num);
}
