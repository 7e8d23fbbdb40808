package com.quaritec.ulove2.Utils;
