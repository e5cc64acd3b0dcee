package com.solvitra.pikura.obj;

//Common parent of the response objects
public abstract class PikuraResponse {
}
