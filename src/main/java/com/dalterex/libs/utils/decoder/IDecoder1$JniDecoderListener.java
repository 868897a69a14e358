/*
 * Native decode progress reports with speed, offset and event code.
 */
package com.dalterex.libs.utils.decoder;

public interface IDecoder1$JniDecoderListener
{
    void onDecoded(float speed, float offset, int event);
}
