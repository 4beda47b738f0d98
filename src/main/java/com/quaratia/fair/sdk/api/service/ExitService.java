/*
 * Service interface for game exit; it declares no methods.
 */
package com.quaratia.fair.sdk.api.service;

public interface ExitService {

    // 退出游戏

}
