package com.valrirex.protocol.common;

import com.valrirex.protocol.exception.CommandException;
import com.valrirex.protocol.exception.ErrorCode;

/**
 * Checks command fields before they are encoded.
 */
public final class Validator {

    private Validator() {
    }

    /**
     * A null value fails; a byte[] value with an Integer rule fails unless its length equals the
     * rule. Both fail with error -3 naming the field.
     */
    public static void check(ValueCheck<?, ?> check) throws CommandException {
        Object value = check.getValue();
        if (value == null) {
            throw new CommandException(ErrorCode.PARAM_ILLEGAL,
                    ErrorCode.getErrMsg(ErrorCode.PARAM_ILLEGAL) + ": " + check.getName() + " is null");
        }
        if (value instanceof byte[] && check.getRule() instanceof Integer) {
            int length = ((byte[]) value).length;
            if (length != (Integer) check.getRule()) {
                throw new CommandException(ErrorCode.PARAM_ILLEGAL, ErrorCode.getErrMsg(ErrorCode.PARAM_ILLEGAL) + ": "
                        + check.getName() + " has " + length + " bytes, " + check.getRule() + " expected");
            }
        }
    }
}
