package com.tornerex.u00863.listener;

import com.tornerex.u00863.dto.store.PrdData;

/**
 * 상품 옵션을 선택시 호출한다.
 */
public interface OnSelectOpt {
    /**
     * 결과 콜백
     * @param item - 선택한 상품 아이템
     */
    void onResult(PrdData item);
}
