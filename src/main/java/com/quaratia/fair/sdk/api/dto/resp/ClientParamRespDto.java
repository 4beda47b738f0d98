/*
 * Has the same key/value shape as ClientDto.DataBean, but the list sits under obj and there is no
 * status or message. obj stays null until set, and ObjBean is a separate type, so a list of one
 * cannot be assigned to the other.
 */
package com.quaratia.fair.sdk.api.dto.resp;

import java.util.List;

/**
 * 渠道配置：obj 为 key/value 列表
 */
public class ClientParamRespDto {

    private List<ObjBean> obj;

    public List<ObjBean> getObj() {
        return obj;
    }

    public void setObj(List<ObjBean> obj) {
        this.obj = obj;
    }

    public static class ObjBean {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
