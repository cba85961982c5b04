package com.misano.circle.activity.myself.picdeal;
