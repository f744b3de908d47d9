package com.selnolin.meitong.utils.encry;

import java.io.IOException;

/*
** Exception for input loading errors
*/
public
class CEFormatException extends IOException {
    public CEFormatException(String message) {

		super(message);

    }
}
