package com.selnolin.meitong.utils.encry;

import java.io.IOException;

/*
** Thrown when trying to read from a memory input stream which has been
** exhausted.
*/
public	
class CEStreamExhausted extends IOException {}
