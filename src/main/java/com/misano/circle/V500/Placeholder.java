package com.misano.circle.common;

public final class Placeholder {
}
