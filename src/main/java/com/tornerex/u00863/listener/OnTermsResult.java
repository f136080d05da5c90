package com.tornerex.u00863.listener;

/**
 * 약관 동의 결과를 받는 리스너
 */
public interface OnTermsResult {

    /**
     * 선택결과 전달
     * @param result - 선택결과
     */
    void onResult(boolean result);

    /**
     * 취소
     */
    void onCanceled();
}
