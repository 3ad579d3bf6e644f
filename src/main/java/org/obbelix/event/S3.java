package org.obbelix.event;

public class S3 extends Duration {}
