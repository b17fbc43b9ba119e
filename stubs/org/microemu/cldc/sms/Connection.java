/*
 * Stand-in for the operator's premium SMS (billing): MicroEmulator opens "sms://" through this class
 * (it takes the place of the empty one in microemu-jsr-120, whose open returns null). Billing can't be
 * had here, so the stand-in always answers unpaid: the message is refused with an IOException.
 */
package org.microemu.cldc.sms;

import java.io.IOException;

import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection {
	public javax.microedition.io.Connection open(String name) throws IOException {
		throw new IOException("premium SMS not paid: " + name);
	}
}
