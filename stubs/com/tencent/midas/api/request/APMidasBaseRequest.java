// Stand-in for the Midas billing SDK's APMidasBaseRequest (outside service, not available here).
package com.tencent.midas.api.request;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public abstract class APMidasBaseRequest {
    public String offerId;
    public String openId;
    public String openKey;
    public String sessionId;
    public String sessionType;
    public String pf;
    public String pfKey;
    public String acctType;
    public String zoneId;
    public String saveValue;
    public boolean isCanChange;
    public int resId;

    /** Class simple name and every public field that is set (non-null), e.g. for the launch answer. */
    @Override
    public String toString() {
        StringBuilder fields = new StringBuilder();
        for (Field f : getClass().getFields()) {
            try {
                Object value = f.get(this);
                if (value != null && !Modifier.isStatic(f.getModifiers())) {
                    fields.append(fields.length() == 0 ? "" : ", ").append(f.getName()).append('=').append(value);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return getClass().getSimpleName() + "{" + fields + "}";
    }
}
