package org.obbelix.event;

public class S4 extends Duration {}
