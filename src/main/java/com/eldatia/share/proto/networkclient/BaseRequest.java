/*
 * A packet that can also fill itself from a JSON object.
 */
package com.eldatia.share.proto.networkclient;

import sg.bigo.svcapi.Packet;

public interface BaseRequest extends JsonUnmarshallable, Packet {
}
