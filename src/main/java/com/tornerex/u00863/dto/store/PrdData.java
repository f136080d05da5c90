package com.tornerex.u00863.dto.store;

/**
 * 스토어 상품 정보
 */
public class PrdData {
}
