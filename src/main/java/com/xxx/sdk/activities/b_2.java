package com.xxx.sdk.activities;

// the same names as a_2, as LoginActivity calls them
class b_2 extends a_2
{
}
