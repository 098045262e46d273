/*
 * Input method service that adds nothing to MainInputService's behaviour.
 */
package com.dorranix.borno.keyboard;

import com.dorranix.inputmethod.main.MainInputService;

public class BornoIME extends MainInputService {

}
